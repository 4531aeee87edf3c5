package parent.carmel.carmelparent;

/**
 * The video list that YoutubePlayer's back opens (extra Key "list"): the same screen as the
 * e-library's videos, VedioListTab_Activity with its ListVideoFragment.
 */
public class ListVideo_Activity extends VedioListTab_Activity {
}
