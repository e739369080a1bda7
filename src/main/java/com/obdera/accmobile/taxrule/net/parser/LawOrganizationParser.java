/*
 * Parses the organization-list response into LawOrganizationEntity items, each holding the entry's
 * id and name as strings. parse returns null if the text is not valid JSON, if code is missing, or
 * if code is anything other than 1.
 */
package com.obdera.accmobile.taxrule.net.parser;

import com.obdera.accmobile.taxrule.database.LawSearchDao;
import com.obdera.accmobile.taxrule.entity.LawOrganizationEntity;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询颁布单位的Parser
 */
public class LawOrganizationParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> buildResult, String s) {
		List<LawOrganizationEntity> organizations = null;
		JSONObject json = null;
		try {
			json = new JSONObject(s);
			organizations = parseOrganizations(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (List<S>) organizations;
	}

    private ArrayList<LawOrganizationEntity> parseOrganizations(JSONObject json) throws JSONException {
        ArrayList<LawOrganizationEntity> organizations = null;
        LawSearchDao lawSearchDao = new LawSearchDao();
        String code = json.getString("code");
        // Compared as exact text, so a code written as 1.0 or with spaces counts as failure and
        // yields null.
        if (code.equals("1")) {
            organizations = new ArrayList<>();
            JSONArray list = json.getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                LawOrganizationEntity organization = new LawOrganizationEntity();
                JSONObject orgJson = list.getJSONObject(i);
                // getString accepts numeric ids too and turns them into text. A missing id or name
                // aborts the whole parse.
                organization.setOrgID(orgJson.getString("id"));
                organization.setOrgName(orgJson.getString("name"));
                organizations.add(organization);
            }
        }
        return organizations;
    }
}
