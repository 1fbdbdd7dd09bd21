/*
 * Replaces the body of the PrettyFaces development-mode detector's isDevelopmentMode method so
 * that it returns Boolean.TRUE, keeping the application in development mode.
 */
package com.talnolio.jrebel.prettyfaces.cbp;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.javarebel.integration.support.JavassistClassBytecodeProcessor;

public class DefaultDevelopmentModeDetectorCBP extends JavassistClassBytecodeProcessor {

    /**
     * setBody discards the original detection logic entirely, and Javassist compiles the new body
     * in the context of the target class.
     */
    @Override
    public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
        // Always report development mode
        ctClass.getDeclaredMethod("isDevelopmentMode").setBody("return java.lang.Boolean.TRUE;");
    }

}
