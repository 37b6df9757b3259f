/*
 * Final class with no members, state or behavior.
 */
package ru.fenvodex.batrack;

public final class BatrackApplication_ComponentTreeDeps {
}
