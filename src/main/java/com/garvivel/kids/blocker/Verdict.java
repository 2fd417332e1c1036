/*
 * The result of AllowlistFilter.match. AppBlocker.onRuleMatched may still let a Denied task
 * through.
 */
package com.garvivel.kids.blocker;

public enum Verdict
{
    Allowed,
    Denied;
}
