/*
 * Declares an empty class with no fields or methods.
 */
package com.jalvaza.doudizhu.custom;

public class MarqueeCustom  {
}
