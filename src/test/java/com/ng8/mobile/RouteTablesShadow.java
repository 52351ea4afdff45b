package com.ng8.mobile;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its route tables (the program's {@code com.alibaba.android.arouter.routes} and the library's own) by
 * reading the class names of the APK's dex files, which the test JVM has not; this one lists the classes of the package
 * on the class path, so that {@code ARouter.init} loads the tables as on a phone and its routes open their screens.
 */
@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class RouteTablesShadow {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classes = new HashSet<>();
        String path = packageName.replace('.', '/');
        // Every class-path root holding the package is returned, directories and jars alike. Both
        // the program's tables and the library's are found this way.
        Enumeration<URL> places = RouteTablesShadow.class.getClassLoader().getResources(path);
        while (places.hasMoreElements()) {
            URL place = places.nextElement();
            if ("file".equals(place.getProtocol())) {
                // listFiles gives null when the path is not a directory. The loop condition then
                // adds nothing.
                File[] files = new File(place.getPath()).listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].getName().endsWith(".class")) {
                        // Only files directly in the directory are taken; subpackages are not. A
                        // nested class file Outer$Inner.class gives Outer$Inner.
                        classes.add(packageName + "." + files[i].getName().substring(0, files[i].getName().length() - ".class".length()));
                    }
                }
            } else if ("jar".equals(place.getProtocol())) {
                JarFile jar = ((JarURLConnection) place.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    // Entries in subpackages are skipped. With the path a/b, "a/b/C.class" is
                    // taken but "a/b/c/D.class" has a '/' after the prefix and is not.
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        classes.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    }
                }
            }
        }
        // URLs of other protocols are ignored. If nothing is found the set is empty.
        return classes;
    }
}
