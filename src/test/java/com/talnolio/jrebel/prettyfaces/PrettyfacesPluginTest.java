/*
 * Tests the PrettyFaces plugin with this class standing in for JRebel: one proxy, answered by
 * invoke, serves as both the resource source and the integration that collects processors. load
 * installs that proxy, runs preinit, patches a class's bytes and defines them in this loader, and
 * the tests then call the results reflectively.
 */
package com.talnolio.jrebel.prettyfaces;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.junit.Test;
import org.zeroturnaround.javarebel.ClassBytecodeProcessor;
import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.Integration;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.support.URLResource;

/**
 * Plays JRebel's part: its class resource source and integration, and the class loader that
 * defines each class as its registered processor patches it.
 */
public class PrettyfacesPluginTest extends ClassLoader implements InvocationHandler {

    private final Map<String, ClassBytecodeProcessor> processors = new HashMap<>();
    /**
     * One proxy implements both interfaces, so checkDependencies and IntegrationFactory see the
     * same object.
     */
    private final ClassResourceSource jrebel = (ClassResourceSource) proxy(this, ClassResourceSource.class, Integration.class);

    private static Object proxy(InvocationHandler h, Class<?>... types) {
        return Proxy.newProxyInstance(PrettyfacesPluginTest.class.getClassLoader(), types, h);
    }

    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("addIntegrationProcessor"))
            return processors.put((String) args[1], (ClassBytecodeProcessor) args[2]);
        // Every other call is answered as a class lookup: "a.B" becomes "a/B.class", and a class
        // absent from the test classpath yields null.
        URL url = getResource(((String) args[0]).replace('.', '/') + ".class");
        return url == null ? null : new URLResource(url);
    }

    private Class<?> load(String name) throws Exception {
        Field instance = IntegrationFactory.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // This must happen before preinit, because the test relies on preinit registering its
        // processors with this proxy.
        instance.set(null, jrebel);
        new PrettyfacesPlugin().preinit();
        // This throws a NullPointerException if no processor was registered for name or if its
        // class file is missing.
        byte[] b = processors.get(name).process(this, name, jrebel.getClassResource(name).getBytes());
        // The class is defined here rather than in the parent, so the patched copy is the one the
        // test calls.
        return defineClass(name, b, 0, b.length);
    }

    @Test
    public void enabledOnlyWherePrettyConfigReloaderIsFound() {
        assertTrue(new PrettyfacesPlugin().checkDependencies(this, jrebel));
        // This handler answers null to everything, so no class is found and the check must fail.
        assertFalse(new PrettyfacesPlugin().checkDependencies(this, (ClassResourceSource) proxy((p, m, a) -> null, ClassResourceSource.class)));
    }

    @Test
    public void developmentModeIsAlwaysOn() throws Exception {
        Class<?> c = load("com.ocpsoft.pretty.faces.config.reload.DefaultDevelopmentModeDetector");
        // A null context is passed, and the patched method must still return true.
        assertEquals(Boolean.TRUE, c.getMethod("isDevelopmentMode", ServletContext.class).invoke(c.newInstance(), (Object) null));
    }

    @Test
    public void configurationIsBuiltAnewOnEachLoad() throws Exception {
        Class<?> c = load("org.ocpsoft.rewrite.config.ConfigurationLoader");
        Object context = new Object(), loader = c.getMethod("create", Object.class).invoke(null, context);
        Method m = c.getMethod("loadConfiguration", Object.class);
        // Two loads with the same context must give distinct objects.
        assertNotSame(m.invoke(loader, context), m.invoke(loader, context));
    }

}
