/* Stand-in for the report repository server's client API: the event a schedule runs on (recurring or external). */
package com.sqribe.rm;

public interface Event {
}
