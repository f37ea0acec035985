/*
 * Checked exception with no fields or constructors of its own, so only the implicit no-argument
 * constructor exists.
 */
package com.bridanor.designer.exception;

public class UnlicensedFeatureException extends Exception
{
    private static final long serialVersionUID = 6447308558525667653L;
}
