package cn.bralevia.kernel.web.controllers;

public abstract class AbstractGridResolver extends StatusButtonResolver {
	private String gridId;
	private boolean passByParameter;

	public AbstractGridResolver(String gridId) {
		this.gridId = gridId;
	}

	public void passByParameter() {
		this.passByParameter = true;
	}

	public boolean isPassByParameter() {
		return passByParameter;
	}

	@Override
	protected StringBuilder parseUrl(String url) {
		StringBuilder result = super.parseUrl(url);
		if (this.passByParameter) {
			// indexOf >= 0 also finds a '?' at index 0, so no second '?' is appended.
			// For "/a?x=1" the result is "/a?x=1&gridid=G".
			if (result.indexOf("?") >= 0) {
				result.append('&');
			} else {
				result.append('?');
			}

			result.append("gridid=").append(this.gridId);
		}

		return result;
	}
}
