/*
 * Runs one shell command in a new process, started as "su" when isRunAsRoot is set and as "sh"
 * otherwise. It sends the command followed by "exit", drains stdout on the calling thread and
 * stderr on a helper thread, then returns the exit code and both outputs as "|"-joined lines in an
 * e. The a_2 methods return constant values or do nothing.
 */
package com.velbeno.kuaishou.addfp.android.b;

import com.velbeno.kuaishou.addfp.a.b.a_2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class d implements a_2 {

    /**
     * Every exception, including an empty commands array, goes to b.a and is swallowed, so a
     * failed run returns exitValue -1 with null result and errorMsg. ignoreError is not read.
     */
    public static e a(String[] commands, boolean isRunAsRoot, boolean ignoreError) {
        DataOutputStream out = null;
        BufferedReader reader = null;
        BufferedReader errors = null;
        String result = null;
        String errorMsg = null;
        Process process = null;

        int exitValue = -1;
        try {
            process = Runtime.getRuntime().exec(isRunAsRoot?"su":"sh");
            out = new DataOutputStream(process.getOutputStream());

            // Only the first command of the array is sent to the shell.
            String command = commands[0];
            if (null != command) {
                out.write(command.getBytes());
                out.writeBytes("\n");
                out.flush();
            }

            // Ending the shell makes stdout and stderr reach end of stream, which is what ends
            // both readLine loops; without it they would block.
            out.writeBytes("exit\n");
            out.flush();
            StringBuilder successMsg = new StringBuilder();
            final StringBuilder errorMsgBuilder = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errors = new BufferedReader(new InputStreamReader(process.getErrorStream()));

            // Both streams are read while the shell runs, stderr on its own thread, so a full pipe
            // can't stop the shell before it exits.
            final BufferedReader errorLines = errors;
            Thread errorReader = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String lineStr;
                        while((lineStr = errorLines.readLine()) != null) {
                            errorMsgBuilder.append(lineStr);
                            errorMsgBuilder.append("|");
                        }
                    } catch (IOException ex) {
                        b.a(ex);
                    }
                }
            });
            errorReader.start();

            // Each line is followed by "|", so lines "a" and "b" build "a|b|".
            String lineStr;
            while((lineStr = reader.readLine()) != null) {
                successMsg.append(lineStr);
                successMsg.append("|");
            }

            result = successMsg.toString();
            // Drops the trailing "|", giving "a|b" in the example above; with no output the result
            // stays "".
            if(result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }

            // Joining first means errorMsgBuilder is complete before it is read below; waitFor
            // runs only after both streams are drained.
            errorReader.join();
            exitValue = process.waitFor();
            errorMsg = errorMsgBuilder.toString();
            if(errorMsg.length() > 0) {
                errorMsg = errorMsg.substring(0, errorMsg.length() - 1);
            }
        } catch (IOException ex) {
            b.a(ex);
        } catch (Exception ex) {
            b.a(ex);
        } finally {
            // One IOException while closing skips the remaining closes, but the process is still
            // destroyed below.
            try {
                if(out != null) {
                    out.close();
                }

                if(reader != null) {
                    reader.close();
                }

                if(errors != null) {
                    errors.close();
                }
            } catch (IOException closeEx) {
                b.a(closeEx);
            }

            if(process != null) {
                process.destroy();
            }

        }

        return new e(exitValue, result, errorMsg);
    }

    @Override
    public boolean a() {
        return true;
    }

    @Override
    public void d() {
    }

    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(com.velbeno.kuaishou.addfp.a.a.a callService) {
    }

    @Override
    public String b() {
        return "";
    }
}
