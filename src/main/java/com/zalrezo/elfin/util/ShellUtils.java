/*
 * Starts su or sh, writes one command followed by exit to its standard input, then gathers both
 * output streams and the exit code into a CommandResult. An IOException or interruption yields
 * code -1 with a null successMsg instead of an exception.
 */
package com.zalrezo.elfin.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Runs a command in a shell, as root or not.
 */
public class ShellUtils {

    public static class CommandResult {
        //退出码，-1 表示没能运行
        public int result;
        //标准输出，各行以换行相连
        public String successMsg;
        /**
         * Standard error, joined the same way as successMsg, or the exception's message when the
         * shell failed.
         */
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

    public static CommandResult execCmd(String command, boolean isRoot) {
        try {
            Process process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            // The trailing exit makes the shell end after the command, so the reads below reach
            // end of stream and waitFor can return.
            os.write((command + "\nexit\n").getBytes());
            os.flush();
            os.close();
            String successMsg = read(process.getInputStream());
            String errorMsg = read(process.getErrorStream());
            return new CommandResult(process.waitFor(), successMsg, errorMsg);
        } catch (IOException | InterruptedException e) {
            return new CommandResult(-1, null, e.getMessage());
        }
    }

    /**
     * Joins lines with '\n' and adds no trailing newline, so an empty stream gives an empty
     * string.
     */
    private static String read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        reader.close();
        return text.toString();
    }
}
