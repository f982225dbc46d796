// Stand-in for the Pluto library's request parameter base (minggo Pluto-Android logic.LogicParam):
// the library is not served by any registry.
package com.minggo.pluto.logic;

/**
 * Base of the app's parameter holder; its nested classes carry static WHAT and URL values that
 * {@link LogicManager} reads.
 */
public abstract class LogicParam {
}
