/*
 * GWT code generator for XTemplates that changes only how a template file is opened. It looks
 * first for a resource in the package of the interface being generated, then asks the thread's
 * context class loader for the bare marker path.
 */
package ru.elrinex.gxt.rebind;

import com.google.gwt.core.ext.GeneratorContext;
import com.google.gwt.core.ext.TreeLogger;
import com.google.gwt.core.ext.UnableToCompleteException;
import com.google.gwt.core.ext.typeinfo.JClassType;
import com.google.gwt.dev.resource.Resource;
import com.sencha.gxt.core.rebind.XTemplatesGenerator;

import java.io.InputStream;

/**
 * GXT 3.1.1's XTemplates generator for GWT 2.8: looks a template up through the resource oracle's
 * getResource, as the getResourceMap it called is gone.
 */
public class TemplatesGenerator extends XTemplatesGenerator {
    @Override
    protected InputStream getTemplateResource(GeneratorContext context, JClassType toGenerate, TreeLogger l,
                                              String markerPath) throws UnableToCompleteException {
        Resource res = context.getResourcesOracle().getResource(toGenerate.getPackage().getName().replace('.', '/') + "/" + markerPath);
        if (res == null) {
            return Thread.currentThread().getContextClassLoader().getResourceAsStream(markerPath);
        }
        try {
            return res.openContents();
        } catch (Exception e) {
            // A failure to read the file becomes UnableToCompleteException, which stops the GWT
            // compile of this type.
            throw new UnableToCompleteException();
        }
    }
}
