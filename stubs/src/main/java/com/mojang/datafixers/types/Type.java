// Stand-in for Mojang DataFixerUpper (not served here): a data fixer's type of a value.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
