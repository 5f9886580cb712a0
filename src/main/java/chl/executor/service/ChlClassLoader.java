/*
 * Defines classes at runtime from workspace resources: every class entry inside jar files, single
 * compiled class files, and Java sources compiled with the system compiler. The constructor seeds
 * a compile class path from the compiler's default file manager, and loadLibJars adds each
 * resource jar to it, so jars must be loaded before loadJava compiles sources that depend on them.
 * Each class is defined with a null name, so the name comes from the class bytes, and defining the
 * same name twice in one loader fails.
 */
package chl.executor.service;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.StandardLocation;
import javax.tools.ToolProvider;

import org.apache.commons.io.IOUtils;

@SuppressWarnings("restriction")
class ChlClassLoader extends ClassLoader {
	public static String CLASS_EXT = ".class";
	public static String JAVA_EXT = ".java";
	public static String JAR_EXT = ".jar";

	/**
	 * Null when the running Java has no system compiler; loadJava then returns null without
	 * compiling.
	 */
	JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();

	Set<File> compileLibJars = new HashSet<File>();

	ChlClassLoader(ClassLoader parent) {
		super(parent);
		if (compiler != null) {
			StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
			Iterable<? extends File> jars = fileManager.getLocation(StandardLocation.CLASS_PATH);
			jars.forEach(item -> compileLibJars.add(item));
		}
	}

	protected void loadLibJars(Map<String, Path> resourceMap) {
		for (String sPath : resourceMap.keySet()) {
			if (sPath.endsWith(JAR_EXT)) {
				compileLibJars.add(resourceMap.get(sPath).toFile());
				// The jar is opened by its map key string, while the class path above gets the
				// map's Path value.
				try (JarFile jarFile = new JarFile(sPath)) {
					Enumeration<JarEntry> e = jarFile.entries();
					while (e.hasMoreElements()) {
						JarEntry je = e.nextElement();
						if (je.isDirectory() || !je.getName().endsWith(CLASS_EXT))
							continue;

						byte[] classData = IOUtils.toByteArray(jarFile.getInputStream(je));
						try {
							// A failed define, such as a duplicate name or an unresolved
							// superclass, is printed and the scan moves on to the next entry.
							defineClass(null, classData, 0, classData.length);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns null, not an exception, when the file cannot be read.
	 */
	protected Class<?> loadClass(Path path) throws ClassNotFoundException {
		try {
			byte[] classData = Files.readAllBytes(path);
			return defineClass(null, classData, 0, classData.length);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	protected Class<?> loadJava(Path path) throws ClassNotFoundException {
		Class<?> result = null;
		if (compiler == null) {
			return result;
		}
		try {
			StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
			fileManager.setLocation(StandardLocation.CLASS_PATH, compileLibJars);
			JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, null, null, null,
					fileManager.getJavaFileObjectsFromStrings(Arrays.asList(path.toFile().getAbsolutePath())));
			task.call();
			fileManager.close();

			// Without an output directory the compiler writes the class beside its source, for
			// example /ws/Foo.java gives /ws/Foo.class.
			Path classFilePath = path.getParent()
					.resolve(path.toFile().getName().replace(JAVA_EXT, CLASS_EXT));
			byte[] classData = Files.readAllBytes(classFilePath);
			result = defineClass(null, classData, 0, classData.length);
			// The compiled file is removed once its bytes are defined.
			classFilePath.toFile().delete();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
}
