/*
 * An empty final class with no members or behavior, used only as a named type.
 */
package com.example.avigarden;

public final class AviGardenApplication_ComponentTreeDeps {
}
