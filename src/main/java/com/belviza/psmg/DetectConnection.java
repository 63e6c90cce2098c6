/*
 * Reports connectivity by running one system ping to a public host; exit status 0 means connected,
 * any exception means offline.
 */
package com.belviza.psmg;

public class DetectConnection
{
    // Checks connectivity by pinging a public host once
    public boolean internetIsConnected() {
        try {
            String command = "ping -c 1 google.com";
            Process process = Runtime.getRuntime().exec(command);
            try {
                return (process.waitFor() == 0);
            } finally {
                process.destroy();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
