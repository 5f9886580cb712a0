package chl.core.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Reads workspace files. I/O failures are thrown as UncheckedIOException.
 */
public class Resource {

	/**
	 * Every path under root that the filter does not leave out, keyed by the path's string.
	 */
	public static Map<String, Path> scanPath(String root, Predicate<Path> filter) {
		try (Stream<Path> paths = Files.walk(Paths.get(root))) {
			return paths.filter(filter.negate()).collect(Collectors.toMap(Path::toString, path -> path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static List<String> readFile(String path) {
		try {
			return Files.readAllLines(Paths.get(path));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String loadResouce(String path) {
		return String.join("\n", readFile(path));
	}

	/**
	 * Folds text to plain ASCII: accents are dropped, other non-ASCII characters removed.
	 */
	public static String toANSI(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
	}
}
