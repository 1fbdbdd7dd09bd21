// Stands in for JRebel's own class of this name, which no served artifact holds; JRebel brings the real one.
package org.zeroturnaround.javarebel.integration.support;

import java.io.ByteArrayInputStream;

import org.zeroturnaround.bundled.javassist.ClassPool;
import org.zeroturnaround.bundled.javassist.CtClass;
import org.zeroturnaround.bundled.javassist.LoaderClassPath;
import org.zeroturnaround.javarebel.ClassBytecodeProcessor;

public abstract class JavassistClassBytecodeProcessor implements ClassBytecodeProcessor {

    public byte[] process(ClassLoader cl, String classname, byte[] bytecode) {
        ClassPool cp = new ClassPool();
        cp.appendClassPath(new LoaderClassPath(cl));
        try {
            CtClass ctClass = cp.makeClass(new ByteArrayInputStream(bytecode));
            process(cp, cl, ctClass);
            return ctClass.toBytecode();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public abstract void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception;

}
