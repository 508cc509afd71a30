/*
 * Plain holder for one video's id, file path, title, duration and size.
 */
package com.miratec.worker.domain;

public class VideoEntity {
    public int ID;
    public String filePath;
    public String title;
    public int duration;
    public int size;
}
