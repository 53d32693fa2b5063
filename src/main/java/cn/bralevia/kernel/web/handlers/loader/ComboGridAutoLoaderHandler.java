/*
 * Loads a paged grid for a combo field whose rows take the shape of the class named by the field's
 * AutoDataResultClass annotation. Setup builds that class's ObjectDescriptor and an EntityReader
 * from the manager's application context. buildFinder then passes the result class to the
 * searcher. Each request returns finder.getPage(); for a multi-select field, a FinderHandler is
 * installed first so that rows already linked to the source record are marked.
 */
package cn.bralevia.kernel.web.handlers.loader;

import cn.bralevia.handler.impl.StandardAutoManager;
import cn.bralevia.kernel.bytecode.BytecodeFactory;
import cn.bralevia.kernel.bytecode.EntityReader;
import cn.bralevia.kernel.descriptors.DescriptorFactory;
import cn.bralevia.kernel.descriptors.ObjectDescriptor;
import cn.bralevia.kernel.descriptors.ObjectPropertyAccessor;
import cn.bralevia.kernel.events.ReadEvent;
import cn.bralevia.kernel.support.models.Item;
import cn.bralevia.kernel.support.models.Page;
import cn.bralevia.kernel.support.searcher.Finder;
import cn.bralevia.kernel.support.searcher.FinderHandler;
import cn.bralevia.kernel.support.searcher.ItemSelectedFilter;
import cn.bralevia.kernel.support.searcher.StandardFinder;
import cn.bralevia.kernel.web.annotations.AutoDataLoader;
import cn.bralevia.kernel.web.annotations.AutoDataResultClass;

import java.lang.reflect.Field;
import java.util.Collection;

import org.springframework.context.ApplicationContext;

public class ComboGridAutoLoaderHandler extends ComboAutoLoaderHandler{
	
	private EntityReader reader;
	private ObjectDescriptor objectDescriptor;
	private Class<?> resultClass;
	
	public ComboGridAutoLoaderHandler(
			StandardAutoManager manager,
			Class<?> queryClass,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager, queryClass, loader, field);
		this.__init(field);
	}
	
	public ComboGridAutoLoaderHandler(
			StandardAutoManager manager,
			AutoDataLoader loader,
			Field field) throws Exception {
		super(manager, loader, field);
		this.__init(field);
	};
	
	private void __init(Field field) throws Exception{
		// The field must carry AutoDataResultClass; without it adrClass is null and construction
		// ends in a NullPointerException.
		AutoDataResultClass adrClass = field.getAnnotation(AutoDataResultClass.class);
		this.resultClass = adrClass.value();
		this.objectDescriptor = DescriptorFactory.objectDescriptor(this.resultClass);
		// Runs after the superclass constructor, so manager and entityDescriptor are already set.
		ApplicationContext applicationContext = this.manager.getApplicationContext();
		this.reader = BytecodeFactory.reader(applicationContext, this.objectDescriptor, this.entityDescriptor);
	}
	
	@Override
	protected StandardFinder buildFinder(ReadEvent e) throws Exception {
		// Uses the same result-class finder as the searchable loaders, with the class read in
		// __init.
		return this.searcher.finder(this.entityManager, e, this.resultClass);
	}
	
	@Override
	protected Page __parseResult(Finder finder, ReadEvent e) throws Exception{
		// One SelectedFilter per request. The finder has already read each row into an Item,
		// which is checked against the linked ids.
		if(this.isMultiple()){
			// Set before getPage, which builds the page that this request returns.
			finder.setHandler(new FinderHandler() {
				final ItemSelectedFilter isf = new SelectedFilter(e); 
				@Override
				public Object doHandler(Object source, Object obj) throws Exception {
					Item it = (Item)obj;
					if(isf.doFilter(it)){
						it.setSelected(true);
					}
					// Returns the Item it read, carrying its selected mark.
					return it;
				}
			});
		}
		return finder.getPage();
	}
	
	/**
	 * Exposes the result class's property accessors, taken from the descriptor built at
	 * construction.
	 */
	public Collection<ObjectPropertyAccessor> proterties(){
		return this.objectDescriptor.values();
	}
}
