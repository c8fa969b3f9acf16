// Replaces the /proc reader of Xiaomi's game SDK that a_2 calls to find the foreground app.
package com.xiaomi.game.plugin.stat.a.a;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

public class a {
    private static final Pattern PACKAGE = Pattern.compile("[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+");
    private static String top;

    /** Finds the foreground app's process: oom_score_adj 0 and a name shaped like a package name. */
    public static void a() {
        String found = null;
        File[] processes = new File("/proc").listFiles();
        if (processes != null) {
            for (File process : processes) {
                try {
                    if (!process.getName().matches("\\d+")
                            || !"0".equals(read(new File(process, "oom_score_adj")))) {
                        continue;
                    }
                    String name = read(new File(process, "cmdline"));
                    if (PACKAGE.matcher(name).matches()) {
                        found = name;
                        break;
                    }
                } catch (Exception e) {
                    // the process ended, or is not ours to read
                }
            }
        }
        top = found;
    }

    /** The package name that a() found, or null. */
    public static String b() {
        return top;
    }

    private static String read(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        int end = text.indexOf('\0');
        return (end < 0 ? text : text.substring(0, end)).trim();
    }
}
