/*
 * Finds the menus contribution from the com.jalrezo.sdk.ui plug-in, converts the expression under
 * its first menu's visibleWhen, and evaluates it against the evaluation service's current state,
 * which follows the selection that select sets. The menu shows only when every selected element
 * lies in a JalreZo project.
 */
package com.jalrezo.sdk.tests;

import static com.jalrezo.sdk.tests.JalreZoUITestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.services.IEvaluationService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JalreZo menu's visibleWhen, evaluated through the registered property tester on the
 * workbench's current selection.
 */
public class JalreZoPropertyTesterTest {

	@BeforeAll
	public static void startStub() throws Exception {
		JalreZoStub.start();
	}

	private static EvaluationResult menuShown() throws Exception {
		// get() throws if the plug-in contributes no menus element; only the first menu's
		// visibleWhen is used.
		IConfigurationElement menu = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.menus"))
				.filter(e -> "com.jalrezo.sdk.ui".equals(e.getContributor().getName())).findFirst().get().getChildren("menu")[0];
		Expression visibleWhen = ExpressionConverter.getDefault().perform(menu.getChildren("visibleWhen")[0].getChildren()[0]);
		return visibleWhen.evaluate(PlatformUI.getWorkbench().getService(IEvaluationService.class).getCurrentState());
	}

	@Test
	public void menuShowsOnlyWhenEverySelectedElementIsInAJalreZoProject() throws Exception {
		IProject project = createProject(unique("Menu"));
		IProject plain = ResourcesPlugin.getWorkspace().getRoot().getProject(unique("NoMenu"));
		plain.create(null);
		plain.open(null);

		select(project.getFolder("pages"), project.getFolder("lib"));
		// Two folders of the same JalreZo project evaluate to TRUE.
		assertEquals(EvaluationResult.TRUE, menuShown());
		select(project.getFolder("pages"), plain);
		// A single plain element in the selection makes it FALSE.
		assertEquals(EvaluationResult.FALSE, menuShown());
		select(plain);
		assertEquals(EvaluationResult.FALSE, menuShown());
	}
}
