/*
 * Declares an empty final class with no fields or methods.
 */
package cn.com.miberio;

public final class Placeholder
{
}
