/*
 * Serves the message grid under s/sys/ms with MessageItem rows. Through the GridStandardDefinition
 * on initLayoutGrid, it also registers MessageEditor for inserting and MessageDetail for viewing.
 */
package cn.bralevia.controllers.ms;

import cn.bralevia.core.plugins.MessageService;
import cn.bralevia.entities.plugins.MessageEntity;
import cn.bralevia.kernel.web.annotations.grid.GridStandardDefinition;
import cn.bralevia.kernel.web.controllers.AbstractGridController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("s/sys/ms")
public class MessageController extends AbstractGridController<MessageEntity, MessageItem> {
	/**
	 * The controller keeps its own reference to the service because initLayoutGrid returns it
	 * typed as MessageService.
	 */
	private final MessageService service;
	
	@Autowired
	public MessageController(MessageService service) {
		super(service);
		this.service = service;
	}

	@Override
	protected Class<MessageItem> itemClass() {
		return MessageItem.class;
	}

	/**
	 * The register argument is not used. The annotation supplies the editor and detail classes,
	 * and the method only returns the stored service.
	 */
	@Override
	@GridStandardDefinition(
		insertClass = MessageEditor.class,
		detailClass = MessageDetail.class
	)
	protected MessageService initLayoutGrid(AbstractGridController<MessageEntity, MessageItem>.LayoutGridRegister register) throws Exception {
		return service;
	}
}
