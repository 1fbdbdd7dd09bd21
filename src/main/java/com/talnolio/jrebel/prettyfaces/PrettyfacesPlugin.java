/*
 * Registers two bytecode processors with JRebel so that the PrettyFaces development-mode detector
 * and the Rewrite configuration loader are rewritten as they load. The plugin reports itself
 * applicable only when the PrettyFaces config reloader class can be found, and the remaining
 * getters return fixed metadata.
 */
package com.talnolio.jrebel.prettyfaces;

import com.talnolio.jrebel.prettyfaces.cbp.ConfigurationLoaderCBP;
import com.talnolio.jrebel.prettyfaces.cbp.DefaultDevelopmentModeDetectorCBP;

import org.zeroturnaround.javarebel.ClassResourceSource;
import org.zeroturnaround.javarebel.Integration;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;

public class PrettyfacesPlugin implements Plugin {

    public void preinit() {
        Integration integration = IntegrationFactory.getInstance();
        // Both processors are registered against the class loader that loaded this plugin.
        ClassLoader cl = PrettyfacesPlugin.class.getClassLoader();
        // Each processor is keyed by the fully qualified name of the single class it rewrites.
        integration.addIntegrationProcessor(cl,"com.ocpsoft.pretty.faces.config.reload.DefaultDevelopmentModeDetector", new DefaultDevelopmentModeDetectorCBP());
        integration.addIntegrationProcessor(cl,"org.ocpsoft.rewrite.config.ConfigurationLoader", new ConfigurationLoaderCBP());
    }
    
    public boolean checkDependencies(ClassLoader cl, ClassResourceSource crs) {
        // A null resource means the reloader class is absent, so the dependency check fails.
        return crs.getClassResource("com.ocpsoft.pretty.faces.config.reload.PrettyConfigReloader") != null;
    }

    public String getId() {
        return "prettyfaces_plugin";
    }

    public String getName() {
        return "Prettyfaces plugin";
    }

    public String getDescription() {
        return "<li>Enables prettyfaces-config.xml reloading.</li>";
    }

    public String getAuthor() {
        // No author or website is supplied, so both getters return null.
        return null;
    }

    public String getWebsite() {
        return null;
    }

    public String getSupportedVersions() {
        return "2.x";
    }

    public String getTestedVersions() {
        return "2.x";
    }

}
