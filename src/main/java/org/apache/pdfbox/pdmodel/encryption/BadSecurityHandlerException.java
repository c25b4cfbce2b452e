/*
 * Checked exception with no members of its own, identified only by its class.
 */
package org.apache.pdfbox.pdmodel.encryption;

public class BadSecurityHandlerException extends Exception
{

}
