/*
 * Robolectric shadow for ARouter's ClassUtils.getFileNameByPackageName. It turns the package into
 * a path folder and checks each class-path entry. For a directory it lists that folder; for a jar
 * it scans the entries that sit directly in it. Each .class path it finds becomes a dotted class
 * name.
 */
package mall.repai.city;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables by listing the classes of a package in the APK's dex files; under
 * Robolectric there is no dex, so this shadow lists them from java.class.path (folders and jars).
 * Registered for every test in robolectric.properties.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        // For example, "com.a.b" becomes "com/a/b/". The trailing slash keeps "com/a/bc/" from
        // matching.
        String folder = packageName.replace('.', '/') + "/";
        Set<String> classNames = new HashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                // list() returns null when this class-path folder has no such package, so that
                // entry is skipped.
                String[] names = new File(file, folder).list();
                if (names != null) {
                    for (String name : names) {
                        // Subfolders are listed too, but add drops them because they don't end in
                        // ".class"; the scan does not recurse.
                        add(classNames, folder + name);
                    }
                }
            } else if (file.isFile() && entry.endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        // A '/' after the folder prefix means a subpackage entry such as
                        // "com/a/b/c/X.class", which is skipped.
                        if (name.startsWith(folder) && name.indexOf('/', folder.length()) < 0) {
                            add(classNames, name);
                        }
                    }
                }
            }
        }
        // The set drops a class that appears in more than one class-path entry.
        return classNames;
    }

    private static void add(Set<String> classNames, String path) {
        if (path.endsWith(".class")) {
            // "com/a/b/X.class" becomes "com.a.b.X", and a nested class keeps its '$'.
            classNames.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
