// Stand-in for com.mojang.datafixers.types.Type: a data-fixer type (only passed around)
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
