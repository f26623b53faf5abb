package com.jalrezo.sdk.ui.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * Marks a project as a JalreZo project; there is nothing to configure.
 */
public class JalreZoNature implements IProjectNature
{
    private IProject project;

    public void configure() throws CoreException
    {
    }

    public void deconfigure() throws CoreException
    {
    }

    public IProject getProject()
    {
        return project;
    }

    public void setProject(IProject project)
    {
        this.project = project;
    }
}
