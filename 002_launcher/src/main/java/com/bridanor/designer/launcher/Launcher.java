package com.bridanor.designer.launcher;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Launcher {

	public static void main(String[] args) {
		StringBuilder classPath = new StringBuilder();

		// The empty path resolves against the working directory, so the launcher must be started
		// from the install root.
		File rootDir = (new File("")).getAbsoluteFile();

		classPath.append(rootDir.getAbsolutePath());
		classPath.append(File.pathSeparatorChar);

		File projectsDir = new File(rootDir, "projects");
		classPath.append(projectsDir.getAbsolutePath());
		classPath.append(File.pathSeparatorChar);

		File libDir = new File(rootDir, "lib");
		// The lib, lib/plugins and lnf directories must exist: listFiles returns null for a
		// missing directory, and the loop then throws.
		for (File f : libDir.listFiles())
			if (f.isFile() && f.getName().toLowerCase().endsWith(".jar")) {
				classPath.append(f.getAbsolutePath());
				classPath.append(File.pathSeparatorChar);
			}

		for (File f : (new File(libDir, "plugins")).listFiles())
			if (f.isFile() && f.getName().toLowerCase().endsWith(".jar")) {
				classPath.append(f.getAbsolutePath());
				classPath.append(File.pathSeparatorChar);
			}

		for (File f : (new File(rootDir, "lnf")).listFiles())
			if (f.isFile() && f.getName().toLowerCase().endsWith(".jar")) {
				classPath.append(f.getAbsolutePath());
				classPath.append(File.pathSeparatorChar);
			}

		File workspaceDir = new File(rootDir, "workspace");
		// This is the last entry, so no separator follows it.
		classPath.append(workspaceDir.getAbsolutePath());

		// add jvm parameters
		String OS = (System.getProperty("os.name")).toLowerCase();
		String javaExe = "java";
		// On Mac OS X "java" is looked up on PATH; elsewhere the JVM running this launcher is
		// reused.
		if (OS.indexOf("mac os x") == -1) {
			String javaHome = System.getProperty("java.home");
			javaExe = javaHome + File.separatorChar + "bin" + File.separatorChar + "java";
		}

		// Each argument is passed separately, so spaces in paths or arguments stay intact. JDK 17
		// closes the opened packages; the previews style their sample widgets reflectively.
		List<String> cmdArgs = new ArrayList<>(Arrays.asList(javaExe, "-Xms100m", "-Xmx300m", "-Duser.language=en",
				"--add-opens", "java.desktop/javax.swing=ALL-UNNAMED", "--add-opens", "java.desktop/java.awt=ALL-UNNAMED",
				"--add-opens", "java.desktop/javax.swing.plaf.basic=ALL-UNNAMED", "-cp", classPath.toString(),
				"com.bridanor.designer.MainFrame"));
		cmdArgs.addAll(Arrays.asList(args));
		System.out.println(String.join(" ", cmdArgs));
		try {
			Process process = Runtime.getRuntime().exec(cmdArgs.toArray(new String[0]));
			// stderr is passed on too, so a full pipe never blocks the child.
			new Thread(() -> { try { process.getErrorStream().transferTo(System.err); } catch (IOException e) { } }).start();
			InputStreamReader reader = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(reader);

			String line = null;
			// Echoes the child's stdout until it closes, so the launcher runs as long as the child
			// does.
			do {
				line = input.readLine();
				if (line != null)
					System.out.println(line);
			} while (line != null);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}
}
