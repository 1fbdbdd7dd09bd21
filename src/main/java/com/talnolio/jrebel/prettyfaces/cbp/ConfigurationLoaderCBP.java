/*
 * Patches the Rewrite ConfigurationLoader bytecode so that each configuration load starts from
 * emptied caches instead of reusing results from an earlier load.
 */
package com.talnolio.jrebel.prettyfaces.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class ConfigurationLoaderCBP extends JavassistClassBytecodeProcessor {

    /**
     * getDeclaredMethod throws when loadConfiguration is missing, and the inserted source must
     * compile against a caches field of the target class.
     */
    @Override
    public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
        // Clear the cached configurations before each load
        ctClass.getDeclaredMethod("loadConfiguration").insertBefore("caches.clear();");
    }

}
