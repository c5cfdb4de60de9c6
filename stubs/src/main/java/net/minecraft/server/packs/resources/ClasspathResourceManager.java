// Stand-in for net.minecraft.server.packs.resources.ClasspathResourceManager: stand-in-only resource manager over data/ or assets/ on the classpath
package net.minecraft.server.packs.resources;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import net.minecraft.resources.ResourceLocation;

public class ClasspathResourceManager implements ResourceManager {
    private final String root;
    private Map<String, URL> files;

    public ClasspathResourceManager(String root) {
        this.root = root;
    }

    private ClassLoader loader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : ClasspathResourceManager.class.getClassLoader();
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation location) { // getResource
        URL url = loader().getResource(root + "/" + location.m_135827_() + "/" + location.m_135815_());
        return url == null ? Optional.empty() : Optional.of(new Resource(location.m_135827_(), url));
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> out = new TreeSet<>();
        for (String path : files().keySet()) out.add(path.substring(0, path.indexOf('/')));
        return out;
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        for (Map.Entry<String, URL> e : files().entrySet()) {
            int slash = e.getKey().indexOf('/');
            String ns = e.getKey().substring(0, slash);
            String rest = e.getKey().substring(slash + 1);
            if (!rest.startsWith(path + "/")) continue;
            ResourceLocation id = new ResourceLocation(ns, rest);
            if (filter.test(id)) out.put(id, new Resource(ns, e.getValue()));
        }
        return out;
    }

    private synchronized Map<String, URL> files() {
        if (files != null) return files;
        Map<String, URL> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = loader().getResources(root);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File dir = new File(url.toURI());
                    walk(dir, "", found);
                } else if ("jar".equals(url.getProtocol())) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        String base = conn.getJarFileURL().toString();
                        Enumeration<JarEntry> it = jar.entries();
                        while (it.hasMoreElements()) {
                            JarEntry e = it.nextElement();
                            String name = e.getName();
                            if (!e.isDirectory() && name.startsWith(root + "/") && name.indexOf('/', root.length() + 1) > 0) {
                                found.putIfAbsent(name.substring(root.length() + 1), new URL("jar:" + base + "!/" + name));
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Could not scan the classpath for " + root, e);
        }
        files = found;
        return files;
    }

    private static void walk(File dir, String prefix, Map<String, URL> out) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            String name = prefix + f.getName();
            if (f.isDirectory()) walk(f, name + "/", out);
            else if (name.indexOf('/') > 0) out.putIfAbsent(name, f.toURI().toURL());
        }
    }
}
