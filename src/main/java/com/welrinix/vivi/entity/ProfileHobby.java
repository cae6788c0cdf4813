/*
 * Serializable holder of two lists: cate_hobbies, reached through getHobby and setHobby, and
 * same_hobbies, reached through getSame and setSame.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;
import java.util.List;

public class ProfileHobby implements Serializable{
	private List<HobbyArray> cate_hobbies;
	private List<Hobby> same_hobbies;

	public List<HobbyArray> getHobby() {
		return cate_hobbies;
	}

	public void setHobby(List<HobbyArray> cate_hobbies) {
		this.cate_hobbies = cate_hobbies;
	}

	public List<Hobby> getSame() {
		return same_hobbies;
	}

	public void setSame(List<Hobby> same_hobbies) {
		this.same_hobbies = same_hobbies;
	}
    /**
     * Non-static inner class, so each instance is tied to an enclosing ProfileHobby; getArray and
     * setArray access the items field.
     */
    public class HobbyArray implements Serializable{
        private List<Hobby> items;
        private int category;

        public List<Hobby> getArray() {
            return items;
        }

        public void setArray(List<Hobby> items) {
            this.items = items;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }
    }
}
