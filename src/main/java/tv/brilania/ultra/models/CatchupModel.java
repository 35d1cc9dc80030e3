package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * One day of a channel's catch-up guide: its label and date ("yyyy-MM-dd").
 */
public class CatchupModel implements Serializable {

    public String name;
    public String date;

    public CatchupModel() {
    }

    public CatchupModel(String name, String date) {
        this.name = name;
        this.date = date;
    }

    public String getName() { return name; }
    public String getDate() { return date; }
}
