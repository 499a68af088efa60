/*
 * Stand-in (see Environment2): thrown when no second SD card is mounted.
 */
package de.jockels.open;

public class NoSecondaryStorageException extends Exception {
}
