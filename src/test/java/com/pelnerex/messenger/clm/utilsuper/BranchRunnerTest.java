/*
 * Checks that BranchRunner.forCondition runs exactly one callback per condition, recording each
 * branch's letter into one shared StringBuilder.
 */
package com.pelnerex.messenger.clm.utilsuper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BranchRunnerTest {

    // rule: forCondition(true) runs only onTrue, false runs only onFalse
    @Test
    public void runsOneBranch() {
        // Both runs append to the same builder, so "TF" shows that true ran only onTrue and false
        // ran only onFalse, in call order.
        final StringBuilder ran = new StringBuilder();
        BranchRunner.BranchCallback callback = new BranchRunner.BranchCallback() {
            @Override
            public void onTrue() {
                ran.append('T');
            }

            @Override
            public void onFalse() {
                ran.append('F');
            }
        };
        BranchRunner.forCondition(true).run(callback);
        BranchRunner.forCondition(false).run(callback);
        assertEquals("TF", ran.toString());
    }
}
