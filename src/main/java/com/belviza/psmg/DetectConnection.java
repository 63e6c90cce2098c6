package com.belviza.psmg;

public class DetectConnection
{
    // Checks connectivity by pinging a public host once
    public boolean internetIsConnected() {
        try {
            String command = "ping -c 1 google.com";
            return (Runtime.getRuntime().exec(command).waitFor() == 0);
        } catch (Exception e) {
            return false;
        }
    }
}
