/*
 * Keeps a single Room database named storymaterial for the process, built from the first context
 * passed to getInstance; getDatabase hands out that database.
 */
package org.syvitro.video.storybeat;

import android.content.Context;

import androidx.room.Room;

import org.syvitro.video.storybeat.music.store.MaterialDatabase;

public class MaterialDatabaseHolder extends DebugProbe {
	
	private MaterialDatabase database;
	private static volatile MaterialDatabaseHolder instance;
	
	private static float tickB = 301.0f;
	private static float tickD = 655.0f;
	private static boolean toggle = true;

    static {
        DebugProbe.logDoubleBool( 1838.0 , true );
        DebugProbe.logBoolDoubleChar( true , 1274.0 , 'o' );
        DebugProbe.logCharBoolFloatInt( 'o' , true , 1003.0f , 954 );
    }
    
	
	private MaterialDatabaseHolder(Context context) {
		super();
		
		tickB += 1.0f;
		toggle = !toggle;
		tickB += 1.0f;
		tickD += 1.0f;
		tickB += 1.0f;
		toggle = !toggle;
		tickB += 1.0f;
		
		// With a null context no database is built, and getDatabase returns null for the life of
		// the singleton.
		if(database == null && context != null) {
			database = Room.databaseBuilder( context , MaterialDatabase.class , "storymaterial" ).build();
			
			tickB += 1.0f;
		    toggle = !toggle;
		    tickB += 1.0f;
		    tickD += 1.0f;
		    tickB += 1.0f;
		    toggle = !toggle;
		    tickB += 1.0f;
		}
	}
	

	/**
	 * Double-checked locking on the volatile instance: the outer check skips the lock once the
	 * holder exists, and the inner check stops two threads from each building one. Later contexts
	 * are ignored.
	 */
	public static MaterialDatabaseHolder getInstance(Context context) {
		if(instance == null) {
			synchronized(MaterialDatabaseHolder.class) {
				if(instance == null) {
					instance = new MaterialDatabaseHolder(context);
				}
			}
		}
		
		return instance;
	}

	public MaterialDatabase getDatabase( boolean force , double axis ) {
		tickB += 1.0f;
	    toggle = !toggle;
	    tickB += 1.0f;
	    tickD += 1.0f;
	    tickB += 1.0f;
	    toggle = !toggle;
	    tickB += 1.0f;

		return database;
	}

}
