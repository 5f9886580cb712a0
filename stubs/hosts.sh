#!/usr/bin/env bash
# Stand-in hosts for the tests and the example, run as root: installs Debian's chromium,
# chromium-driver and xvfb where missing, lets Chromium start as root with no display, starts a
# WebDriver hub (chromedriver on loopback port HUB_PORT, default 4444, run by the non-root user
# chl-hub under xvfb-run), runs the command given, then stops what it started.
# Usage: stubs/hosts.sh COMMAND...
dpkg -s chromium chromium-driver xvfb >/dev/null 2>&1 || { apt-get update -qq &&
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq chromium chromium-driver xvfb >/dev/null; } || exit 1
echo 'export CHROMIUM_FLAGS="$CHROMIUM_FLAGS --headless --no-sandbox"' > /etc/chromium.d/chl-root
export SE_OFFLINE=true
id chl-hub >/dev/null 2>&1 || useradd -M chl-hub
runuser -u chl-hub -- xvfb-run -a chromedriver --port="${HUB_PORT:-4444}" >/dev/null 2>&1 &
trap 'pkill -u chl-hub' EXIT
for i in $(seq 50); do curl -sf "localhost:${HUB_PORT:-4444}/status" >/dev/null && break; sleep 0.2; done
"$@"
