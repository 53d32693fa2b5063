/*
 * A module exposes its channels, either all of them or those filtered for an operator and channel
 * privilege, plus its parts, style and description.
 */
package cn.bralevia.kernel.menus;

import cn.bralevia.kernel.security.ChannelPrivilege;
import cn.bralevia.kernel.support.IOperator;

import java.util.List;

/**
 * 模块, 包含频道(channels)和部件(parts)
 */
public interface IModuleInfo extends IStyleGetter, IStyleInfo{
	String getId();
	String getName();
	String getEndpoint();
	String getThumbnail();
	List<ChannelInfo> getChannels(IOperator operator, ChannelPrivilege privilege);
	List<ChannelInfo> getChannels();
	List<PartInfo> getParts();
}
