// Stand-in for Mojang brigadier (not served here): a kind of command exception.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
