/*
 * Empty marker interface typed by a BaseBean subtype; it declares no methods.
 */
package org.syvitro.video.storybeat.ads;

import org.syvitro.video.storybeat.music.store.bean.BaseBean;

public interface BeanCallback<T extends BaseBean> {

}
