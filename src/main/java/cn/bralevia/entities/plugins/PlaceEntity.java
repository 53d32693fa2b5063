/*
 * Maps one node of a self-referencing place tree in T_PLACE. Each row points to its parent through
 * R_PARENT_ID, and the children list is only the inverse side of that link. The tree values
 * exposed through EntityTree (xpath, size and fullName) are stored copies that this class never
 * computes, so code that adds or moves places must keep them in step with the parent chain.
 */
package cn.bralevia.entities.plugins;

import cn.bralevia.kernel.support.entities.AbstractEntity;
import cn.bralevia.kernel.support.entities.EntityTree;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A place (region) in a tree of places.
 */
@Entity
@Table(name = "T_PLACE")
public class PlaceEntity extends AbstractEntity implements EntityTree<PlaceEntity> {

	private static final long serialVersionUID = 2778097497237765369L;

	/**
	 * Null for a root place.
	 */
	@ManyToOne
	@JoinColumn(name = "R_PARENT_ID")
	private PlaceEntity parent;

	/**
	 * With mappedBy, the parent column is owned by each child, so adding to this list without
	 * calling the child's setParent persists nothing. The list starts empty, never null, on a new
	 * place.
	 */
	@OneToMany(mappedBy = "parent")
	private List<PlaceEntity> children = new ArrayList<PlaceEntity>();

	/**
	 * Slash-terminated chain of ids from the root, for example "7/12/".
	 */
	@Column(name = "C_XPATH", length = 500)
	private String xpath;

	/**
	 * Number of direct children.
	 */
	@Column(name = "C_SIZE")
	private int size;

	/**
	 * Names of the ancestors and of this place joined without separator.
	 */
	@Column(name = "C_FULLNAME", length = 500)
	private String fullName;

	@Column(name = "C_CODE")
	private String code;

	/**
	 * Index into the PlaceDefine level options, 0 being a country.
	 */
	@Column(name = "C_LEVEL")
	private int level;

	@Column(name = "C_ABBREVIATIONNAME")
	private String abbreviationName;

	@Column(name = "C_SHORTCODE")
	private String shortCode;

	@Column(name = "C_DISABLED")
	private boolean disabled;

	/**
	 * In units of ten thousand people.
	 */
	@Column(name = "C_POPULATION")
	private long population;

	@Column(name = "C_LONGITUDE")
	private double longitude;

	@Column(name = "C_LATITUDE")
	private double latitude;

	/**
	 * JPA needs this public no-argument constructor.
	 */
	public PlaceEntity() {
	}

	@Override
	public PlaceEntity getParent() {
		return parent;
	}

	/**
	 * Only the parent link changes here; xpath, fullName and the size counts of the old and new
	 * parent stay as they were.
	 */
	@Override
	public void setParent(PlaceEntity parent) {
		this.parent = parent;
	}

	public List<PlaceEntity> getChildren() {
		return children;
	}

	/**
	 * Replacing the list rewrites no child's R_PARENT_ID, because that column follows each child's
	 * own parent field.
	 */
	public void setChildren(List<PlaceEntity> children) {
		this.children = children;
	}

	@Override
	public String getXpath() {
		return xpath;
	}

	@Override
	public void setXpath(String xpath) {
		this.xpath = xpath;
	}

	/**
	 * A stored count rather than children.size(), so the two can disagree if one is changed
	 * without the other.
	 */
	@Override
	public int getSize() {
		return size;
	}

	@Override
	public void setSize(int size) {
		this.size = size;
	}

	@Override
	public String getFullName() {
		return fullName;
	}

	@Override
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAbbreviationName() {
		return abbreviationName;
	}

	public void setAbbreviationName(String abbreviationName) {
		this.abbreviationName = abbreviationName;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public long getPopulation() {
		return population;
	}

	public void setPopulation(long population) {
		this.population = population;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

}
