#!/usr/bin/env bash
# Stand-in hosts for the tests and the example, run as root: installs Debian's chromium,
# chromium-driver and xvfb where missing, and the Appium stand-in of stubs/appium (npm ci); lets
# Chromium start as root with no display; starts a WebDriver hub (chromedriver on loopback port
# HUB_PORT, default 4444, run by the non-root user chl-hub under xvfb-run) and the Appium server
# (port 4723, as its .appiumrc.json says); runs the command given, then stops what it started.
# Usage: stubs/hosts.sh COMMAND...
appium_dir="$(dirname "$0")/appium"
dpkg -s chromium chromium-driver xvfb >/dev/null 2>&1 || { apt-get update -qq &&
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq chromium chromium-driver xvfb >/dev/null; } || exit 1
[ -d "$appium_dir/node_modules" ] || (cd "$appium_dir" && npm ci -s --no-audit --no-fund) || exit 1
echo 'export CHROMIUM_FLAGS="$CHROMIUM_FLAGS --headless --no-sandbox"' > /etc/chromium.d/chl-root
export SE_OFFLINE=true
id chl-hub >/dev/null 2>&1 || useradd -M chl-hub
runuser -u chl-hub -- xvfb-run -a chromedriver --port="${HUB_PORT:-4444}" >/dev/null 2>&1 &
(cd "$appium_dir" && APPIUM_HOME=$PWD exec node_modules/.bin/appium) >/dev/null 2>&1 &
trap "kill $!; pkill -u chl-hub" EXIT
for i in $(seq 100); do
	curl -sf "localhost:${HUB_PORT:-4444}/status" >/dev/null && curl -sf localhost:4723/status >/dev/null && break
	sleep 0.2
done
"$@"
