/*
 * Writes a string to a file, replacing its contents, and reads a file back into one string. Both
 * methods log a missing file but still go on. IOExceptions are printed, not thrown, and a failed
 * read returns an empty string.
 */
package com.calderex.base.qa.common.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtils {
    private final static Logger logger = LoggerFactory.getLogger(FileUtils.class);

    public void writeStr2File(String fileName,String newData) {
        File dataFile = new File(fileName);
        if (!dataFile.exists()) {
            logger.info("fileName:"+fileName+"is not exists");
        }
        // false opens the file to overwrite, and FileWriter creates the file if it is missing.
        try (FileWriter fileWriter = new FileWriter(dataFile, false);
             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
            bufferedWriter.write(newData);
            bufferedWriter.flush();
            fileWriter.flush();
            logger.info("thedata:" + newData + "had write in" );
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String readFile2Str(String fileName)
    {
        File dataFile = new File(fileName);
        String fileContent="";
        if (!dataFile.exists()) {
            logger.info("fileName:"+fileName+"is not exists");
        }
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            // Lines are joined with their line breaks dropped, so lines "ab" and "cd" give "abcd".
            // An empty file gives null on the first readLine, and that null is returned.
            String data = br.readLine();
            fileContent = data;
            while (data != null){
                data = br.readLine();
                if(data!=null) {
                    fileContent = fileContent + data;
                }
            }
            return fileContent;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

}
