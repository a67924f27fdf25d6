// Stand-in for ModLauncher's cpw.mods.modlauncher.TransformingClassLoader: the game class loader. Each class it
// defines from its game jars first passes through the launch plugins; the classes of service jars (the service
// layer, whose transformation services and launch plugins run the transforming) are defined as they are.
package cpw.mods.modlauncher;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.nio.file.Path;
import java.security.CodeSource;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.Set;

public class TransformingClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private final LaunchPluginHandler plugins;
    private final Set<URL> serviceJars = new HashSet<>();

    public TransformingClassLoader(LaunchPluginHandler plugins, ClassLoader parent) {
        super("TRANSFORMER", new URL[0], parent);
        this.plugins = plugins;
    }

    public void addJar(Path jar) {
        try {
            addURL(jar.toUri().toURL());
        } catch (IOException e) {
            throw new IllegalArgumentException(jar.toString(), e);
        }
    }

    public void addServiceJar(Path jar) {
        addJar(jar);
        try {
            serviceJars.add(jar.toUri().toURL());
        } catch (IOException e) {
            throw new IllegalArgumentException(jar.toString(), e);
        }
    }

    // The class's bytes as read from its jar, before any plugin.
    public byte[] readClassBytes(String internalName) throws IOException {
        URL url = findResource(internalName + ".class");
        if (url == null) {
            return null;
        }
        URLConnection connection = url.openConnection();
        connection.setUseCaches(false);
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String internalName = name.replace('.', '/');
        try {
            byte[] bytes = readClassBytes(internalName);
            if (bytes == null) {
                throw new ClassNotFoundException(name);
            }
            URL jar = findResource(internalName + ".class");
            String file = jar.getFile();
            URL source = jar.getProtocol().equals("jar") ? new URL(file.substring(0, file.indexOf("!/"))) : jar;
            if (!serviceJars.contains(source)) {
                bytes = plugins.transform(internalName, bytes);
            }
            return defineClass(name, bytes, 0, bytes.length, new CodeSource(source, (Certificate[]) null));
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }
}
