/*
 * Shares the test-case file extension ".chl" as a public static field.
 */
package chl.core.io;

public class ChlTestSuite {
	public static String TESTCASE_EXT = ".chl";
}
