/*
 * Wraps the programme list of a guide reply in one field, read back through its getter, for both
 * guide requests.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of get_simple_data_table and get_short_epg.
 */
public class CatchUpEpgResponse implements Serializable {

    public List<CatchUpEpg> epg_listings;

    public List<CatchUpEpg> getEpg_listings() { return epg_listings; }
}
