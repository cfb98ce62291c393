/*
 * IOException subtype carrying only a message, used by Resource for its failures.
 */
package Utility;

import java.io.IOException;

public class ResourceException extends IOException {
    public ResourceException(String message) {
        super(message);
    }
}
