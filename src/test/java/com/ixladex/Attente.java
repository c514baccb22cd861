/*
 * jusqua checks a condition, running pending main-looper tasks and sleeping 20 ms between checks.
 * It fails with an assertion if the condition is still false after 10 s.
 */
package com.ixladex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until the condition holds, for 10 s at the most. */
public class Attente {

	public static void jusqua(BooleanSupplier condition) throws InterruptedException {
		long fin = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < fin) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// The condition is checked once more here, so one that turns true right at the deadline
		// still passes.
		assertTrue("condition not met in time", condition.getAsBoolean());
	}
}
