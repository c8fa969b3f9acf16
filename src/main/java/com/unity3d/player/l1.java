/*
 * Declares an interface with no methods or constants.
 */
package com.unity3d.player;

public interface l1 {
}
