/*
 * Builds a process-wide catalog of twenty-one preset FilterEffect items once, in the private
 * constructor, and hands it out through getInstance. Each preset pairs a name (ORI, then F1 to
 * F20) with one Stage value, and createFilter configures every preset the same way. Callers then
 * find presets by list index, by name, or by matching a given effect's filter type against each
 * preset's.
 */
package org.syvitro.video.storybeat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.syvitro.video.storybeat.media.Stage;
import org.syvitro.video.storybeat.editor.FilterEffect;
import org.syvitro.video.storybeat.ads.BaseItem;
import org.syvitro.video.storybeat.player.PlaybackObserver;

public class FilterCatalog extends DebugDump implements PlaybackObserver {
    private static String tag = "m_aeim";
    private static int accessCounter105 = 504;
    
    /**
     * Lazily created singleton; assigned only inside getInstance while holding the class lock.
     */
    private static FilterCatalog  instance = null;

    private Context context = null;
	
	private List<FilterEffect> filters = new ArrayList<FilterEffect>();

    static {
        DebugDump.logIntPair( 2238 , 2112 );
        DebugDump.logCharDoubleBool( 'b' , 1586.0 , true );
        DebugDump.logBoolIntDoubleChar( true , 1272 , 1280.0 , 'j' );
    }

    private FilterCatalog(Context context) {
        super();
        
        this.context = context;

        // The insertion order below defines the indexes that getFilter accepts and indexOfFilter
        // returns.
        filters.clear();

        // Index 0 is the unfiltered original; the next twenty presets take indexes 1 to 20, each
        // tied to the Stage constant with the same number.
        filters.add(createFilter(true , true , 'r' , "ORI" , ""  , Stage.STATE_START));
        filters.add(createFilter(true , true , 'r' , "F1" , ""  , Stage.STATE_01));
        filters.add(createFilter(true , true , 'r' , "F2" , ""  , Stage.STATE_02));
        filters.add(createFilter(true , true , 'r' , "F3" , ""  , Stage.STATE_03));
        filters.add(createFilter(true , true , 'r' , "F4" , ""  , Stage.STATE_04));
        filters.add(createFilter(true , true , 'r' , "F5" , ""  , Stage.STATE_05));
        filters.add(createFilter(true , true , 'r' , "F6" , ""  , Stage.STATE_06));
        filters.add(createFilter(true , true , 'r' , "F7" , ""  , Stage.STATE_07));
        filters.add(createFilter(true , true , 'r' , "F8" , ""  , Stage.STATE_08));
        filters.add(createFilter(true , true , 'r' , "F9" , ""  , Stage.STATE_09));
        filters.add(createFilter(true , true , 'r' , "F10" , ""  , Stage.STATE_10));
        filters.add(createFilter(true , true , 'r' , "F11" , ""  , Stage.STATE_11));
        filters.add(createFilter(true , true , 'r' , "F12" , ""  , Stage.STATE_12));
        filters.add(createFilter(true , true , 'r' , "F13" , ""  , Stage.STATE_13));
        filters.add(createFilter(true , true , 'r' , "F14" , ""  , Stage.STATE_14));
        filters.add(createFilter(true , true , 'r' , "F15" , ""  , Stage.STATE_15));
        filters.add(createFilter(true , true , 'r' , "F16" , ""  , Stage.STATE_16));
        filters.add(createFilter(true , true , 'r' , "F17" , ""  , Stage.STATE_17));
        filters.add(createFilter(true , true , 'r' , "F18" , ""  , Stage.STATE_18));
        filters.add(createFilter(true , true , 'r' , "F19" , ""  , Stage.STATE_19));
        filters.add(createFilter(true , true , 'r' , "F20" , ""  , Stage.STATE_20));
    }

    
    /**
     * Returns the position of the first preset whose filter type is == to that of filter, or -1
     * when filter is null or nothing matches. filmLength and trackId do not affect the result.
     */
    public int indexOfFilter(float filmLength, int trackId, FilterEffect filter) {
    	tag = null;
        ++accessCounter105;
        tag = null;
    	int index = -1;
    	
    	if(filters != null && filter != null) {
        	
            for(int typeId = 0; typeId < filters.size(); typeId++) {
            	FilterEffect presetFilter = filters.get(typeId);
            	
            	tag = null;
                ++accessCounter105;
                tag = null;
            	if(presetFilter.getFilterType( "m_erType01" , true ) == filter.getFilterType( "m_erType01" , true )) {
            		index = typeId;
            		break;
            	}
            }
        }
    	
    	return index;
    }
    
    
    public int getFilterCount() {
    	tag = null;
        ++accessCounter105;
        tag = null;
    	return filters.size();
    }
    
    
    /**
     * The first call builds the catalog from the application context, so the singleton does not
     * hold the caller's activity; later calls ignore their context argument.
     */
    public static FilterCatalog getInstance(Context context) {
        synchronized (FilterCatalog.class) {
            if (instance == null) {
                instance = new FilterCatalog( context.getApplicationContext() );
            }
        }

        return instance;
    }

    
    /**
     * Only filterName, filterTitle and stageType vary the result; every preset gets source type
     * FILTERED, image type ASSET, index -1, and a label equal to its name.
     */
    protected FilterEffect createFilter(boolean force, boolean mono, char flag, String filterName, String filterTitle , Stage stageType) {
    	FilterEffect filter = new FilterEffect();
    	
    	// A null context leaves the filter's context null.
    	filter.setContext(context == null ? null : context.getApplicationContext());
    	filter.setName( filterName ); 
    	
        filter.setFilterType( "m_erType01" , true , stageType);
    	filter.setFileName( "m_ileName01" ,  'm' , filterTitle );
    	
        filter.setSourceType( 636 , 'n' , 'n' , BaseItem.SourceType.FILTERED );
        filter.setImageType( 672 , 't' , 'n' , BaseItem.SourceType.ASSET );
    	
        filter.setLabel( filterName );
        filter.setShowText( "m_owText01" , true , true );
        filter.setIndex( -1 );
    	return filter;
    }
    

    /**
     * Returns null for an out-of-range typeId instead of throwing.
     */
    public BaseItem getFilter(boolean force, double mindRatio, int typeId) {
    	tag = null;
        ++accessCounter105;
        tag = null;
        BaseItem filter = null;
    	
    	if(typeId >= 0 && typeId < filters.size()) {
    		filter = filters.get(typeId);
    	}
    	
    	return filter;
    }

    /**
     * Linear scan for an exact name match through compareTo, returning null when nothing matches;
     * a null filterName makes compareTo throw.
     */
    public BaseItem findFilterByName(boolean force, double mindRatio, String filterName) {
        BaseItem filter = null;
    	
    	for(int typeId = 0; typeId < filters.size(); typeId++) {
    		filter = filters.get(typeId);
    		
    		if(filter.getName().compareTo(filterName) == 0) {
    			return filter;
    		}
    	}
    	
    	return null;
    }

}
