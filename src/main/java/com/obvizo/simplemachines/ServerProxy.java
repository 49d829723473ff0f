/*
 * Declares an empty class with no members of any kind.
 */
package com.obvizo.simplemachines;

public class ServerProxy
{
}
